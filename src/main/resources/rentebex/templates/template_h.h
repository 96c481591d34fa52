#ifndef ${module}_H
#define ${module}_H

<#list initializers as init>
void ${module}_${init.name}(void);
</#list>
<#if useInterrupt>
void ${isr}(void);
</#if>

#endif
