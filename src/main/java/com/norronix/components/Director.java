package com.norronix.components;

/**
 * The director.
 */
public class Director extends Person {

}
