package com.didi.sdk.keyreport.unity;

/** An item of the report menu (a kind of traffic event) that a report is made of. */
public class ReportItem {
}
