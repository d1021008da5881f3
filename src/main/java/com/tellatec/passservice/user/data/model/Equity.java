package com.tellatec.passservice.user.data.model;

/**
 * User equity; no field is read.
 */
public class Equity {
}
