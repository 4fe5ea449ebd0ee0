/*
 * User record returned with the shared error code and message: an id, a name, a head picture and
 * three integer fields for user type, enable and review, whose values the code here gives no
 * meaning to.
 */
package com.prinolia.decoration.entity;

public class UserInfo extends Result {
    private int id;
    private String name;
    private String headPic;
    /**
     * These are ints rather than booleans or enums, and any int value is accepted.
     */
    private int userType;
    private int enable;
    private int review;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }
}
