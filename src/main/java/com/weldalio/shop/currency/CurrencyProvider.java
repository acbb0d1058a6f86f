/*
 * Contract for a currency backend: balance lookup, sufficiency check, a withdrawal that reports
 * success, and amount formatting.
 */
package com.weldalio.shop.currency;

import java.util.UUID;

public interface CurrencyProvider {
    boolean isAvailable();

    double getBalance(UUID playerId);

    boolean has(UUID playerId, double amount);

    boolean withdraw(UUID playerId, double amount);

    String format(double amount);
}
