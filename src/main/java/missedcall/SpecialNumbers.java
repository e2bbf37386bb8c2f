package missedcall;

import java.util.Collections;
import java.util.HashSet;

import n8.p0_2;

/** Utility class to provide access to special number related information. */
public final class SpecialNumbers {

  /**
   * Filled once at class load with exactly the three strings below.
   */
  public static final HashSet<String> specialNumbers;

  static {
    String[] numbers = {"-1", "-2", "-3"};
    HashSet<String> set = p0_2.e(3);
    Collections.addAll(set, numbers);
    specialNumbers = set;
  }
}
