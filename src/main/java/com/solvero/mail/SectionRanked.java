/*
 * Section node in a ranked tree: a string with a rank holding its text children.
 */
package com.solvero.mail;

public class SectionRanked extends Ranked {
  private TextRanked [] children;

  public SectionRanked(String content, int rank, TextRanked [] children) {
    super(content, rank);
    this.children = children;
  }

  public TextRanked [] getChildren() {
    return children;
  }
}
