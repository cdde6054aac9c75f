/*
 * Mutable holder for one order line: name, quantity, price and currency, all kept as strings with
 * no parsing or checks.
 */
package app.pay.order;

public class OrderItem {

    public String name;
    public String quantity;
    public String price;
    public String currency;

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Prints every field, with unset fields shown as null, e.g. Item [name=Pen, quantity=2,
     * price=1.50, currency=USD].
     */
    @Override
    public String toString() {
        return "Item [name=" + name + ", quantity=" + quantity + ", price=" + price + ", currency=" + currency + "]";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
