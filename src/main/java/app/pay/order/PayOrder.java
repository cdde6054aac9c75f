/*
 * Mutable holder for a payment order: a list of OrderItem lines plus order-level shipping, tax,
 * currency code, description, invoice number and a custom string. Fields are public and also
 * reachable through getters and setters. Nothing is validated, and no total is computed from the
 * items.
 */
package app.pay.order;

import java.util.ArrayList;

public class PayOrder {

    public ArrayList<OrderItem> items;
    /**
     * Shipping and tax are doubles held apart from the item prices, which are strings.
     */
    public double shipping;
    public double tax;
    public String currencyCode;
    public String description;
    public String invoiceNumber;
    public String custom;
    
    public void setItems(ArrayList<OrderItem> items) {
        this.items = items;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getDescription() {
        return description;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }

    public double getShipping() {
        return shipping;
    }

    public double getTax() {
        return tax;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, so lines appear as [Item [...], Item [...]],
        // or as null when no list has been set.
        return "PayOrder [item=" + items + ", shipping=" + shipping + ", tax=" + tax +
        ", currencyCode=" + currencyCode + ", description=" + description + ", invoiceNumber=" + invoiceNumber
                + ", custom=" + custom + "]";
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    public String getCustom() {
        return custom;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCustom(String encryption) {
        this.custom = encryption;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
