/*
 * Carries one card's identifiers, status, real flag and operator code as public fields, each also
 * reachable through a getter and a setter; toString prints all six values.
 */
package com.veldavio.microshare.module.device.model;

public class CardInfo {
    public String cardId;
    public String iccid;
    public String msisdn;
    public int cardStatus;
    public int isReal;
    public int operators;

    public String getCardId() {
        return cardId;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public String getIccid() {
        return iccid;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public int getOperators() {
        return operators;
    }

    /**
     * Returns the raw int flag rather than a boolean, and its matching setter is setReal.
     */
    public int isReal() {
        return isReal;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardStatus(int status) {
        this.cardStatus = status;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public void setReal(int is_real) {
        this.isReal = is_real;
    }

    @Override
    public String toString() {
        // String fields are quoted and int fields are bare, so a null iccid prints as iccid='null'
        // and a status of 1 prints as cardStatus=1.
        return "CardInfo{" +
                "cardId='" + cardId + '\'' +
                ", iccid='" + iccid + '\'' +
                ", msisdn='" + msisdn + '\'' +
                ", cardStatus=" + cardStatus +
                ", isReal=" + isReal +
                ", operators=" + operators +
                '}';
    }
}
