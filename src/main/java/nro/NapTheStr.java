/*
 * Three parallel five-entry tables in which the same index picks the matching product id, display
 * title and price.
 */
package nro;

public final class NapTheStr {

    public static final String[] productIds = new String[]{"nr_nap_25", "nr_nap_150", "nr_nap_350", "nr_nap_800", "nr_nap_2500"};
    public static String[] titles = new String[]{"Nạp 25 ngọc", "Nạp 150 ngọc", "Nạp 350 ngọc", "Nạp 800 ngọc", "Nạp 2500 ngọc"};
    public static String[] prices = new String[]{"22.000 VND", "109.000 VND", "219.000 VND", "449.000 VND", "1.099.000 VND"};

}
