package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tracks pending notices. Each of quotations, orders and dispatches is kept as a list of ids and
 * its count, while messages are kept only as a number. Each setter replaces the whole list with a
 * copy of the given one and then sets the count to the list's new size. The matching get...Notice
 * method answers with 1 or 0 for whether a given id is in that list. The TYPE constants number the
 * notice kinds from 1 to 3.
 */
public class Notice implements Serializable {
    public static final int TYPE_QUOTATION = 1;
    public static final int TYPE_ORDER = 2;
    public static final int TYPE_MESSAGE = 3;
    private int quotationCount;
    private int orderCount;
    private int dispatchCount;
    private int messageCount;
    private ArrayList<String> arrQuotations;
    private ArrayList<String> arrOrders;
    private ArrayList<String> arrDispatchs;
    /**
     * The lists are created here, so the membership checks never see them as null.
     */
    public Notice(){
        arrQuotations = new ArrayList<>();
        arrOrders = new ArrayList<>();
        arrDispatchs = new ArrayList<>();
    }
    public int getQuotationCount() {
        return quotationCount;
    }

    /**
     * A null argument is ignored and the previous ids and count stay. Otherwise the old ids are
     * cleared and a copy of the new list is taken, so later changes to the caller's list do not
     * affect this object. Duplicate ids are counted: ["a","a"] gives a count of 2.
     */
    public void setQuotationCount(ArrayList<String> arrQuotation) {
        if (arrQuotation != null) {
            arrQuotations.removeAll(arrQuotations);
            arrQuotations.addAll(arrQuotation);
            quotationCount = arrQuotations.size();
        }
    }

    /**
     * Returns 1 if the id is among the stored quotation ids and 0 otherwise. An empty list skips
     * the loop and gives 0. Example: with ids ["q1","q2"], asking for "q2" gives 1 and asking for
     * "q3" gives 0.
     */
    public int getQuotationNotice(String strQuotationID) {
        int nResult = 0;
        if (arrQuotations != null && arrQuotations.size() > 0) {
            for (int i = 0; i < arrQuotations.size(); i++) {
                String strSource = arrQuotations.get(i);
                if (arrQuotations.contains(strQuotationID)) {
                    nResult = 1;
                }
            }
        }
        return nResult;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * Same replace-and-count rule as quotations: a null argument leaves things unchanged, and the
     * count equals the copied list's size.
     */
    public void setOrderCount(ArrayList<String> orders) {
        if(orders!=null) {
            arrOrders.removeAll(arrOrders);
            arrOrders.addAll(orders);
            orderCount = arrOrders.size();
        }
    }

    /**
     * Returns 1 when orderID is among the stored order ids and 0 otherwise, so an empty list
     * always gives 0.
     */
    public int getOrderNotice(String orderID) {
        int nResult = 0;
        for(int i = 0;i < arrOrders.size();i++){
            String strSource = arrOrders.get(i);
            if(arrOrders.contains(orderID)){
                nResult = 1;
            }
        }
        return nResult;
    }

    public int getDispatchCount() {
        return dispatchCount;
    }

    /**
     * Same replace-and-count rule, applied to dispatch ids.
     */
    public void setDispatchCount(ArrayList<String> arrDisps) {
        if(arrDisps!=null){
            arrDispatchs.removeAll(arrDispatchs);
            arrDispatchs.addAll(arrDisps);
            dispatchCount = arrDispatchs.size();
        }

    }

    /**
     * Returns 1 when strDispatchID is among the stored dispatch ids and 0 otherwise.
     */
    public int getDispatchNotice(String strDispatchID) {
        int nResult = 0;
        for(int i = 0;i < arrDispatchs.size();i++){
            String strSource = arrDispatchs.get(i);
            if(arrDispatchs.contains(strDispatchID)){
                nResult = 1;
            }
        }
        return nResult;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Unlike the other counts, the message count is set directly as a number and has no id list
     * behind it.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
