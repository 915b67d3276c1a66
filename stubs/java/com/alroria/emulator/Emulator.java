/*
 * Stand-in for the game emulator, a whole host program that is not rebuilt here.
 */
package com.alroria.emulator;

public class Emulator
{
    /** The package of the app that starts the emulator; LoginActivity sets it. */
    public static String bbz;
}
