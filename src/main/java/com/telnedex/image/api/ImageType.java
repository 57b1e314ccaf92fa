package com.telnedex.image.api;

/**
 * What an order's image shows: driving licence, vehicle licence, purchase invoice, application form,
 * vehicle inspection, insured's ID, certificate, policy.
 */
public enum ImageType {
    driverCard, driveVhlCard, purchasePrice, appInfo, inspectVhlInfo, insured, certificate, policied
}
