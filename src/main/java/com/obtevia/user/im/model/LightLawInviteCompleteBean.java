package com.obtevia.user.im.model;

/**
 * Payload of the light-law "service completed, please confirm" card; a state of 5 or more means
 * the order is finished.
 */
public class LightLawInviteCompleteBean {
    private String title;
    private String content;
    private String caseType;
    private String serviceType;
    private int state;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getState() {
        return state;
    }

    /**
     * state is the only field writable after parsing. A value of 5 or more reads as finished, so
     * test with >= 5, not == 5.
     */
    public void setState(int state) {
        this.state = state;
    }
}
