/*
 * Holds one comment linked by iKnowledgeBankKey to a knowledge bank entry, along with the
 * commenting employee's key and name, the comment time as text, and the comment body.
 */
package com.norveno.tefmo.amps.Model;

public class CommentData {
    /**
     * With defaults of 0 and empty strings, a fresh instance never returns null. The setters
     * accept any value, including null, without checks.
     */
    private int iKnowledgeBankKey = 0, iEmpKey = 0;
    private String vcEmployee = "", vcCommentDtTm = "", vcComments = "";

    public int getiKnowledgeBankKey() {
        return iKnowledgeBankKey;
    }

    public void setiKnowledgeBankKey(int iKnowledgeBankKey) {
        this.iKnowledgeBankKey = iKnowledgeBankKey;
    }

    public int getiEmpKey() {
        return iEmpKey;
    }

    public void setiEmpKey(int iEmpKey) {
        this.iEmpKey = iEmpKey;
    }

    public String getVcEmployee() {
        return vcEmployee;
    }

    public void setVcEmployee(String vcEmployee) {
        this.vcEmployee = vcEmployee;
    }

    public String getVcCommentDtTm() {
        return vcCommentDtTm;
    }

    public void setVcCommentDtTm(String vcCommentDtTm) {
        this.vcCommentDtTm = vcCommentDtTm;
    }

    public String getVcComments() {
        return vcComments;
    }

    public void setVcComments(String vcComments) {
        this.vcComments = vcComments;
    }
}
