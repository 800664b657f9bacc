/*
 * Holds a fixed set of connection settings (scheme, host, optional subdomain, ssl and halo flags,
 * accept language) and turns them into base URLs. The constructor is private, so instances come
 * only from the nested Builder. newBuilder copies every field back into a fresh Builder, so a
 * changed copy can be derived from an existing config.
 */
package com.didi.comlab.horcrux.core.network.snitch

class SnitchConfig {
    private val protocol: String
    private val host: String
    val ssl: Boolean
    val halo: Boolean
    val subdomain: String?
    val acceptLanguage: String

    private constructor(protocol: String, host: String, ssl: Boolean, halo: Boolean, subdomain: String?, acceptLanguage: String)  {
        this.protocol = protocol
        this.host = host
        this.ssl = ssl
        this.halo = halo
        this.subdomain = subdomain
        this.acceptLanguage = acceptLanguage
    }

    fun createGlobalBaseUrl(): String {
        if (subdomain == null) return String.format("%s://%s", protocol, host)
        return String.format("%s://%s.%s", protocol, subdomain, host)
    }


    fun createPersonalBaseUrl(): String {
        // Builds exactly the same string as createGlobalBaseUrl from the same fields.
        if (subdomain == null) return String.format("%s://%s", protocol, host)
        return String.format("%s://%s.%s", protocol, subdomain, host)
    }


    fun newBuilder(): Builder {
        return Builder()
                .protocol(protocol)
                .host(host)
                .ssl(ssl)
                .halo(halo)
                .subdomain(subdomain)
                .acceptLanguage(acceptLanguage)
    }

    override fun toString(): String {
        return "SnitchConfig[$protocol://$subdomain.$host][ssl:$ssl][halo:$halo][language:$acceptLanguage]"
    }




    class Builder {

        /**
         * Unless set, acceptLanguage is "zh", ssl and halo are false and subdomain is null.
         */
        private var acceptLanguage: String = "zh"
        /**
         * lateinit: build throws UninitializedPropertyAccessException if protocol or host was
         * never set.
         */
        private lateinit var protocol: String
        private lateinit var host: String
        private var ssl: Boolean = false
        private var subdomain: String? = null
        private var halo: Boolean = false

        fun protocol(protocol: String): Builder {
            this.protocol = protocol
            return this
        }

        fun host(host: String): Builder {
            this.host = host
            return this
        }

        fun ssl(ssl: Boolean): Builder {
            this.ssl = ssl
            return this
        }

        fun subdomain(subdomain: String?): Builder {
            this.subdomain = subdomain
            return this
        }

        fun halo(halo: Boolean): Builder {
            this.halo = halo
            return this
        }

        fun acceptLanguage(acceptLanguage: String): Builder {
            this.acceptLanguage = acceptLanguage
            return this
        }

        fun build(): SnitchConfig {
            return SnitchConfig(protocol, host, ssl, halo, subdomain, acceptLanguage)
        }
    }
}
