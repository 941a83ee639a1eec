/*
 * Empty abstract class; declares no fields or methods.
 */
package com.pellaren.sdk.bumask;

public abstract class BumaskStubB {
}
