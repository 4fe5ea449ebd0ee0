/*
 * Adds no members; it is a separate type with OrderUnpayed's order-list shape.
 */
package com.prinolia.decoration.entity;

public class OrderUnComment extends OrderUnpayed {
}
