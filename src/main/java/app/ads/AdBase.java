/*
 * Empty abstract base type that the banner size helper extends.
 */
package app.ads;

public abstract class AdBase {
}
