package com.intellij.ide.coroutine.feedback;

import com.intellij.ide.gdpr.Consent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** The consent the panel asks for, shown as a check box (checked while the consent is given). */
final class ConsentRecord extends JPanel {
    final Consent consent;

    ConsentRecord(Consent consent, long key) {
        this.consent = consent;
        setOpaque(false);
        add(new JCheckBox(consent.getId(), consent.isAccepted()));
    }
}
