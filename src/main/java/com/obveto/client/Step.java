package com.obveto.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * A start-up step: reset() prepares the program's settings before the first screen,
 * run() joins the step's views to the main window after login. The steps are listed in
 * META-INF/services/com.obveto.client.Step.
 */
public interface Step {

    void run();

    int getOrder();

    void reset();

    /**
     * Every listed step, in getOrder() order.
     */
    static List<Step> getAll() {
        List<Step> steps = new ArrayList<>();
        ServiceLoader.load(Step.class).forEach(steps::add);
        steps.sort(Comparator.comparingInt(Step::getOrder));
        return steps;
    }
}
