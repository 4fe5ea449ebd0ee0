/*
 * Same shape as SearchWorkers, a list of worker entries, with nothing added.
 */
package com.prinolia.decoration.entity;

public class SearchRepair extends SearchWorkers {
}
