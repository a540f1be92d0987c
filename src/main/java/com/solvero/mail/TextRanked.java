/*
 * Leaf text node in a ranked tree: just a string with a rank.
 */
package com.solvero.mail;

public class TextRanked extends Ranked {
  public TextRanked(String content, int rank) {
    super(content, rank);
  }
}
