package cn.norvavio.pdf.pay.model;

import java.util.List;

/**
 * A pay plan as a list shows it: its name, description and the benefits it offers.
 */
public class PayPlan {
    private String name;
    private String desc;
    private List<String> items;

    public PayPlan(String name, String desc, List<String> items) {
        this.name = name;
        this.desc = desc;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getItems() {
        return items;
    }
}
