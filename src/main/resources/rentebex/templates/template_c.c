#include <xc.h>
#include "${module?lower_case}.h"
<#list initializers as init>

/* ${init.comment} */
void ${module}_${init.name}(void)
{
<#list init.registerInterfaces as register>
    ${register.name} = ${register.hexValue}; // ZCDEN ${init.getOptionByAlias("ZCDEN")}, ZCDPOL ${init.getOptionByAlias("ZCDPOL")}, ZCDINTP ${init.getOptionByAlias("ZCDINTP")}, ZCDINTN ${init.getOptionByAlias("ZCDINTN")}
</#list>
<#if init.getOptionByAlias("ZCDINTP") == "enabled" || init.getOptionByAlias("ZCDINTN") == "enabled">
    PIR2bits.ZCDIF = 0;
    PIE2bits.ZCDIE = 1;
</#if>
}
</#list>
<#if useInterrupt>

void ${isr}(void)
{
    PIR2bits.ZCDIF = 0;
}
</#if>
