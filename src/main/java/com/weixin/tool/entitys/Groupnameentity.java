/*
 * Gson fills this from a JSON object's "list" array, such as the stored zombie-fan names.
 */
package com.weixin.tool.entitys;

import java.util.List;

public class Groupnameentity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
