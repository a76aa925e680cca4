package com.talrilia.training.banner;

/**
 * The Interface FlowIndicator.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Sets the View Flow.
     * 
     * @param view
     *            the new View Flow
     */
    public void setViewFlow(ViewFlow view);

    /**
     * On scrolled.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
