/*
 * Holds a delivery address as three strings (name, tel and address) with plain getters and setters
 * and no checks.
 */
package com.privezo.ticket.model;

/**
 * A delivery address.
 */
public class Address {
    private String name;

    private String tel;

    private String address;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
