package com.jetbrains.ls.data;

import com.intellij.ide.coroutine.T;

import java.util.List;

public class LicenseData implements Cloneable {
  String licenseId;
  String licenseeName;
  String licenseeType;
  String assigneeName;
  String assigneeEmail;
  String licenseRestriction;
  Boolean checkConcurrentUse;

  List<ProductData> products;
  String metadata;
  String hash;
  int gracePeriodDays;
  @Deprecated
  Boolean autoProlongated;
  Boolean isAutoProlongated;
  Boolean isTrial;
  Boolean isAiAllowed;

  public LicenseData() {
  }

  public LicenseData(String licenseId,
                     String licenseeName,
                     String licenseeType,
                     String assigneeName,
                     String assigneeEmail,
                     String licenseRestriction,
                     Boolean checkConcurrentUse,
                     Boolean isAutoProlongated,
                     List<ProductData> products, String hash,
                     int gracePeriodDays,
                     String metadata,
                     Boolean isTrial,
                     Boolean isAIAllowed) {
    int state = ProductDataProperties.getState();
    this.licenseId = licenseId;
    this.licenseeName = licenseeName;
    this.licenseeType = licenseeType;
    this.assigneeName = assigneeName;
    this.assigneeEmail = assigneeEmail;
    this.licenseRestriction = licenseRestriction;
    this.checkConcurrentUse = checkConcurrentUse;
    this.isAutoProlongated = isAutoProlongated;
    this.autoProlongated = isAutoProlongated;
    this.products = products;
    this.metadata = metadata;
    this.hash = hash;
    this.gracePeriodDays = gracePeriodDays;
    this.isTrial = isTrial;
    this.isAiAllowed = isAIAllowed;
    // the shared state was already set when construction began
    if (state != 0) {
      T.R(new int[5]);
    }
  }

  public String getLicenseId() {
    return licenseId;
  }

  public void setLicenseId(String licenseId) {
    this.licenseId = licenseId;
  }

  public String getLicenseeName() {
    return licenseeName;
  }

  public void setLicenseeName(String licenseeName) {
    this.licenseeName = licenseeName;
  }

  public String getLicenseeType() {
    return licenseeType;
  }

  public void setLicenseeType(String licenseeType) {
    this.licenseeType = licenseeType;
  }

  public String getAssigneeName() {
    return assigneeName;
  }

  public void setAssigneeName(String assigneeName) {
    this.assigneeName = assigneeName;
  }

  public String getAssigneeEmail() {
    return assigneeEmail;
  }

  public void setAssigneeEmail(String assigneeEmail) {
    this.assigneeEmail = assigneeEmail;
  }

  public String getLicenseRestriction() {
    return licenseRestriction;
  }

  public void setLicenseRestriction(String licenseRestriction) {
    this.licenseRestriction = licenseRestriction;
  }

  public Boolean getCheckConcurrentUse() {
    return checkConcurrentUse;
  }

  public void setCheckConcurrentUse(Boolean checkConcurrentUse) {
    this.checkConcurrentUse = checkConcurrentUse;
  }

  public List<ProductData> getProducts() {
    return products;
  }

  public void setProducts(List<ProductData> products) {
    this.products = products;
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public int getGracePeriodDays() {
    return this.gracePeriodDays;
  }

  public void setGracePeriodDays(int gracePeriodDays) {
    this.gracePeriodDays = gracePeriodDays;
  }

  public Boolean getAutoProlongated() {
    return this.isAutoProlongated;
  }

  public void setAutoProlongated(Boolean autoProlongated) {
    this.isAutoProlongated = autoProlongated;
    this.autoProlongated = autoProlongated;
  }

  public Boolean getTrial() {
    return this.isTrial;
  }

  public void setTrial(Boolean trial) {
    this.isTrial = trial;
  }

  public Boolean getAiAllowed() {
    return this.isAiAllowed;
  }

  public void setAiAllowed(Boolean aiAllowed) {
    this.isAiAllowed = aiAllowed;
  }

  @Override
  public LicenseData clone() {
    try {
      return (LicenseData) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError("", e);
    }
  }
}
