package missedcall;

import java.util.Collections;
import java.util.HashSet;

import com.google.common.collect.Sets;

/** Utility class to provide access to special number related information. */
public final class SpecialNumbers {

  /**
   * Filled once at class load with exactly the three strings below.
   */
  public static final HashSet<String> specialNumbers;

  static {
    String[] numbers = {"-1", "-2", "-3"};
    HashSet<String> set = Sets.newHashSetWithExpectedSize(3);
    Collections.addAll(set, numbers);
    specialNumbers = set;
  }
}
