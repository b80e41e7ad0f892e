/*
 * Empty class with no members; an instance carries only its type.
 */
package com.talrevel.stock.event;

public class EmptyTypeFour {
}
