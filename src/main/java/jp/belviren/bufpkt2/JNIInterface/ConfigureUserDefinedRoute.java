/*
 * Holds an enabled flag and a list of route MAC entries. The list starts empty, and setMacList
 * replaces it by reference, so callers share the list object with this holder; passing null leaves
 * macList null.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * routemac list ENABLE/DISABLE 設定を格納
 *
 */
public class ConfigureUserDefinedRoute {

    public boolean enabled;
    public List<ConfigureUserDefinedRouteMacList> macList = new ArrayList<ConfigureUserDefinedRouteMacList>();

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return this.enabled;
    }

    public void setMacList(List<ConfigureUserDefinedRouteMacList> list){
        this.macList = list;
    }

    public List<ConfigureUserDefinedRouteMacList> getMacList(){
        return this.macList;
    }
}
