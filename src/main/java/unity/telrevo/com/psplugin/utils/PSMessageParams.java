/*
 * Declares an empty class with no fields or methods.
 */
package unity.telrevo.com.psplugin.utils;

public class PSMessageParams
{
}
