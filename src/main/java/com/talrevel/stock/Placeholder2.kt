/*
 * Declares an empty class with no members, state or behavior.
 */
package com.talrevel.stock

class Placeholder2
