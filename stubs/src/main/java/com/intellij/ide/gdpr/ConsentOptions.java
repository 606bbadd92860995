// Stand-in for the host: the consents the user was asked for. The stand-in host asked for none, so every lookup
// finds no consent (and none given).
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private static final String EAP_FEEDBACK = "eap.feedback";

  private final List<Consent> consents = new ArrayList<>();

  public static ConsentOptions getInstance() { return INSTANCE; }

  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> EAP_FEEDBACK.equals(consent.getId());
  }

  /** The consents the condition accepts, and whether any of them still needs the user's answer. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> condition) {
    List<Consent> found = new ArrayList<>();
    for (Consent consent : consents) {
      if (condition.test(consent)) found.add(consent);
    }
    return new Pair<>(found, false);
  }
}
