/*
 * Stand-in for the maker's ad-block check, which can't be had here. Like an ad blocker's own
 * check, it reads the device's hosts file and answers whether a host that serves ads is mapped
 * there.
 */
package com.SeltaNor.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ADSfree {

    /** On Android /etc links to /system/etc, where the hosts file lives. */
    private static final String HOSTS = "/etc/hosts";

    /** Domains that serve ads; a mapped host counts when it is one of them or below one. */
    private static final String[] AD_DOMAINS = {"doubleclick.net", "googlesyndication.com",
            "googleadservices.com", "admob.com", "adservice.google.com", "app-measurement.com"};

    public static boolean Areadsblocked() throws IOException {
        try (BufferedReader hosts = new BufferedReader(new FileReader(HOSTS))) {
            String line;
            while ((line = hosts.readLine()) != null) {
                // "address host [alias...]", with anything after # a comment.
                String[] fields = line.split("#", 2)[0].trim().split("\\s+");
                for (int i = 1; i < fields.length; i++) {
                    for (String domain : AD_DOMAINS) {
                        if (fields[i].equalsIgnoreCase(domain)
                                || fields[i].toLowerCase().endsWith("." + domain)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
