/*
 * A channel record with plain getters and setters. Being Serializable lets it be put into an
 * Intent extra or a Bundle.
 */
package com.privezo.ticket.model;

import java.io.Serializable;

/**
 * Serializable channel of the discover tab; type 1 fills the regular slots, type 2 the special ones, ordered by sort.
 */
public class Channel implements Serializable {
    private Long id;

    /**
     * type and sort are boxed, so a value missing from the data stays null, and unboxing it for a
     * comparison throws.
     */
    private Integer type;

    private Integer sort;

    private String listPic;

    private String detailPic;

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Integer getSort() {
        return sort;
    }

    public String getListPic() {
        return listPic;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }
}
