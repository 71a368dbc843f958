/*
 * Wrapper holding a list of CaozuoTijiaoModel entries under data, with no logic; the list is null
 * until setData.
 */
package com.solnonix.zrwjkdoctor.model;

import java.util.List;

public class LiuPaiTiJiaoModel {

    private List<CaozuoTijiaoModel> data;

    public List<CaozuoTijiaoModel> getData() {
        return data;
    }

    public void setData(List<CaozuoTijiaoModel> data) {
        this.data = data;
    }
}
