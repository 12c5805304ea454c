/*
 * Declares an empty class with no fields or methods.
 */
package com.fr.web.config;

public class UserGrantManager {
}
