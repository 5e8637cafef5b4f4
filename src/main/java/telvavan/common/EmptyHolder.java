/*
 * Declares a final class with no members, so it holds no state or behavior.
 */
package telvavan.common;

public final class EmptyHolder {}
