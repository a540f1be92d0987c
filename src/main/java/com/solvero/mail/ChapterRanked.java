/*
 * Chapter node in a ranked tree: a string with a rank holding its section nodes.
 */
package com.solvero.mail;

public class ChapterRanked extends Ranked {
  private SectionRanked [] sections;

  public ChapterRanked(String content, int rank, SectionRanked [] sections) {
    super(content, rank);
    this.sections = sections;
  }

  public SectionRanked [] getSections() {
    return sections;
  }
}
