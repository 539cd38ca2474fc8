#!/bin/sh
# Installs what servers.sh needs on Debian 12: ejabberd (its own system service kept from starting) and openssl; keytool comes with the JDK.
set -e
command -v ejabberdctl >/dev/null && command -v openssl >/dev/null && exit 0
export DEBIAN_FRONTEND=noninteractive
apt-get update
printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d
chmod +x /usr/sbin/policy-rc.d
apt-get install -y ejabberd openssl
