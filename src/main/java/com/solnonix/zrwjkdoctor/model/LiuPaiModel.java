/*
 * Wrapper holding a list of CaozuoModel entries under data, with no logic; the list is null until
 * setData.
 */
package com.solnonix.zrwjkdoctor.model;

import java.util.List;

public class LiuPaiModel {

    private List<CaozuoModel> data;

    public List<CaozuoModel> getData() {
        return data;
    }

    public void setData(List<CaozuoModel> data) {
        this.data = data;
    }
}
