package com.solvero.mail;

import com.solvero.es.Counter;

/**
 * The format of a node that stands for no file, such as a message attached to another.
 */
public class NullSink extends Counter {
}
