/*
 * Declares an empty package-private class with no members.
 */
package com.solvero.mail;

class Placeholder {
}
