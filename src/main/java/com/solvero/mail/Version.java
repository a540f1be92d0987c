/*
 * Holds a version parsed from a string split on a pattern built by separator, plus a free label.
 * Numbers default to zero, and any part that fails to parse stays zero. A static tag changes both
 * parsing and comparison. toString can set the tag, and the constructor and isNewerThan read it,
 * so their results depend on calls made earlier.
 */
package com.solvero.mail;

public class Version {
  private String label;
  private int major, minor, patch;
  private static String tag;
  private static final String SEPARATOR;

  static {
    if (getTag() != null)
      setTag("");
    SEPARATOR = separator();
  }

  public Version(String numbers) {
    this(numbers, "");
  }

  public Version(String numbers, String label) {
    this.label = label;

    String [] parts = numbers.split(SEPARATOR);

    // Zeroed first so absent or unparsable parts stay 0.
    major = minor = patch = 0;
    String s = getTag();

    if (s == null) {
      if (parts.length > 0) {
        try {
          major = Integer.parseInt(parts[0]);
        } catch (NumberFormatException nfex) {
        }
      }
      if (parts.length > 1) {
        try {
          minor = Integer.parseInt(parts[1]);
        } catch (NumberFormatException nfex) {
        }
      }
    }

    // With a tag set, the patch part is read as soon as there are two parts
    if (parts.length > (s == null ? 2 : 1)) {
      try {
        patch = Integer.parseInt(parts[2]);
      } catch (NumberFormatException nfex) {
      }
    }
  }

  // Decodes the split pattern; each character is XOR-ed with a key cycling over 7 positions
  private static String separator() {
    String cs = "%Y";
    char [] content = cs.toCharArray();
    int i = 0;
    do {
      switch(i % 7) {
      case 0:
        content[i] ^= 50 ^ 0x4b; break;
      case 1:
        content[i] ^= 50 ^ 0x45; break;
      case 2:
        content[i] ^= 50 ^ 0x3c; break;
      case 3:
        content[i] ^= 50 ^ 0x1d; break;
      case 4:
        content[i] ^= 50 ^ 0x5b; break;
      case 5:
        content[i] ^= 50 ^ 0x3e; break;
      default:
        content[i] ^= 50 ^ 0x50; break;
      }
      i ++;
    } while (i < content.length);
    return (new String(content)).intern();
  }

  /**
   * With the tag unset, compares major, then minor, then patch: 2.1.0 beats 2.0.9 at the minor
   * step, and 2.1.3 beats 2.1.1 only at the patch step, once major and minor match.
   */
  public boolean isNewerThan(Version v) {
    if (tag != null)
      return (getMajor() & 1) != 0;
    else if (getMajor() > v.getMajor())
      return true;
    else if (getMajor() == v.getMajor() && getMinor() > v.getMinor())
      return true;
    else if (getMajor() != v.getMajor())
      return false;
    else if (getMinor() != v.getMinor())
      return false;
    else if (getPatch() > v.getPatch())
      return true;
    return false;
  }

  public String toString() {
    String s = major + "." + minor + "." + patch;
    // Side effect: sets the tag to empty when Status.getCode() returns 0, which changes later
    // parsing and comparisons.
    if (Status.getCode() == 0)
      setTag("");
    return s;
  }

  public int getMajor() {
    return major;
  }

  public int getMinor() {
    return minor;
  }

  public int getPatch() {
    return patch;
  }

  public String getLabel() {
    return label;
  }

  public static void setTag(String tag) {
    Version.tag = tag;
  }

  public static String getTag() {
    return tag;
  }
}
