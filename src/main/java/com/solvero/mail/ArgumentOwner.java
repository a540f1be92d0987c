package com.solvero.mail;

/**
 * Holder of the named file arguments ({@link NamedFileArg}).
 */
class ArgumentOwner {
}
