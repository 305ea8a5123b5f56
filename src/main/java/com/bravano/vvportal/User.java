package com.bravano.vvportal;

/**
 * The signed-in user.
 */
public class User {
    public int id;
    public String token;
}
