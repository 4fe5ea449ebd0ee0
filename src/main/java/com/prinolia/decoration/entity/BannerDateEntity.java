/*
 * Declares an empty class with no fields or methods.
 */
package com.prinolia.decoration.entity;

public class BannerDateEntity {
}
