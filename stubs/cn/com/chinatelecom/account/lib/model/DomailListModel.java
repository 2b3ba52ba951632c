// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the domains whose pages may ask for the phone's number.
package cn.com.chinatelecom.account.lib.model;

import java.util.ArrayList;
import java.util.List;

public class DomailListModel {
    public List<String> domains = new ArrayList<String>();
}
