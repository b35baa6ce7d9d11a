// Stand-in for Dexter under its real name, written for this app; the work is in b_2.
package com.karumi.dexter;

public class Dexter extends b_2 {
}
