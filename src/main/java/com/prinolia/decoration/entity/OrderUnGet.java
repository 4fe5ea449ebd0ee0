/*
 * Adds no members; OrderUnGetSonAdapter binds the DetailListBean it inherits from OrderUnpayed.
 */
package com.prinolia.decoration.entity;

public class OrderUnGet extends OrderUnpayed {
}
