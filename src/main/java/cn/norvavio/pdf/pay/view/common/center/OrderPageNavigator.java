/*
 * Lets the order fragments ask their host page to open the order list or the privilege
 * description.
 */
package cn.norvavio.pdf.pay.view.common.center;

public interface OrderPageNavigator {
    void showSubscriptionOrders(String from);
    void showPrivilegeDescription();
}
