/*
 * Plain fields; FunctionPanelAdapter displays only iconResId and functionName.
 */
package com.valrizo.webappframe.frame.model;

/**
 * One cell of the floating function panel.
 */
public class FunctionPanel {
    public String functionName;
    public int iconResId;
    public int functionType;
}
